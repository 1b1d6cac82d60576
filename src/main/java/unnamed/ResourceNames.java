/*
 * Holds fixed lists of element names, one list for each episode. In these lists, an entry's
 * position is its only key.
 */
package unnamed;

/**
 * Each instance builds its own copies of the four arrays. episodeOne and episodeThree are public,
 * while episodeTwo and episodeFour can be reached only from within the package. Because only a
 * position identifies a name, reordering or removing a name changes what every later position
 * refers to, in every list that repeats that prefix. Several names here, such as Sex, Vodka and
 * the last ten of episodeFour, are spelled exactly as in ContentFilter's censor and alias lists,
 * which match by exact string, so a spelling change here is not carried over there.
 */
public final class ResourceNames
{
    /**
     * These four names also appear in episodeTwo, but at other positions. For example, Air is
     * index 3 here and index 7 in episodeTwo, and Fire is index 0 here and index 41 there. So an
     * index into this list cannot be used with the longer lists.
     */
    public String[] episodeOne =
    {
        "Fire", "Water", "Earth", "Air"
    };

    /**
     * Base list of 111 names; episodeThree and episodeFour repeat it in the same order, so an index
     * into this list names the same entry in all three.
     */
    String[] episodeTwo = {
        "Blood", "Egg", "Electricity", "Life", "Poison", "Seeds", "Sex", "Air", "Ash", "Dust", "Energy", "Steam", "Storm", "Animal", "Bird", "Dinosaur", "Fish", "Livestock", "Lizard", "Snake", "Turtle", "Whale",
        "Arable", "Book", "Bricks", "Cement", "Ceramics", "Clothing", "Concrete", "Fabric", "Paper", "Wood", "Clay", "Earth", "Glass", "Limestone", "Manure", "Metal", "Sand", "Stone", "Coal", "Fire", "Lava", "Saltpetre", "Sulfur", "Fern", "Grass", "Reed", "Tobacco", "Tree",
        "Beer", "Bread", "Cigarette", "Dough", "Feather", "Flour", "Meat", "Milk", "Wheat", "Wool", "Alcoholic", "Assassin", "Hero", "Human", "Hunter", "Corpse", "Warrior", "Dragon", "Ghost", "Ghoul", "Golem", "Phoenix", "Thunderbird", "Treant", "Vampire", "Werewolf", "Zombie", "Bacteria",
        "Beetle", "Butterfly", "Moss", "Mushroom", "Plankton", "Scorpion", "Shells", "Weeds", "Worm", "Boiler", "Firearm", "Gunpowder", "House", "Hut", "Poisoned weapon", "Skyscraper", "Steam-engine", "Tools", "Weapon", "Boat", "Cart", "Locomotive", "Sailing ship", "Ship", "Steamship", "Team", "Wheel",
        "Spirit", "Swamp", "Vodka", "Water", "Car", "Oil", "Airplane", "Wizard", "Dolphin", "Demigod",
    };

    /**
     * episodeTwo followed by 25 further names, 136 in all; new names go at the end so earlier
     * indexes keep their meaning.
     */
    public String[] episodeThree = {
        "Blood", "Egg", "Electricity", "Life", "Poison", "Seeds", "Sex", "Air", "Ash", "Dust", "Energy", "Steam", "Storm", "Animal", "Bird", "Dinosaur", "Fish", "Livestock", "Lizard", "Snake", "Turtle", "Whale",
        "Arable", "Book", "Bricks", "Cement", "Ceramics", "Clothing", "Concrete", "Fabric", "Paper", "Wood", "Clay", "Earth", "Glass", "Limestone", "Manure", "Metal", "Sand", "Stone", "Coal", "Fire", "Lava", "Saltpetre", "Sulfur", "Fern", "Grass", "Reed", "Tobacco", "Tree",
        "Beer", "Bread", "Cigarette", "Dough", "Feather", "Flour", "Meat", "Milk", "Wheat", "Wool", "Alcoholic", "Assassin", "Hero", "Human", "Hunter", "Corpse", "Warrior", "Dragon", "Ghost", "Ghoul", "Golem", "Phoenix", "Thunderbird", "Treant", "Vampire", "Werewolf", "Zombie", "Bacteria",
        "Beetle", "Butterfly", "Moss", "Mushroom", "Plankton", "Scorpion", "Shells", "Weeds", "Worm", "Boiler", "Firearm", "Gunpowder", "House", "Hut", "Poisoned weapon", "Skyscraper", "Steam-engine", "Tools", "Weapon", "Boat", "Cart", "Locomotive", "Sailing ship", "Ship", "Steamship", "Team", "Wheel",
        "Spirit", "Swamp", "Vodka", "Water", "Car", "Oil", "Airplane", "Wizard", "Dolphin", "Demigod",
        "Apple", "CD", "Cellphone", "Coffee", "Computer", "Cyborg", "Flower", "Gold", "Internet", "Laser", "Lightbulb", "Nuclear bomb", "Palm", "Philosophers stone", "Plasma", "Plutonium", "Quicksilver", "Radiation", "Radiowave", "Rocket", "Satellite", "Sun", "Sunflower", "TV", "Void",
    };

    /**
     * episodeThree followed by 76 further names in groups, 212 in all; inserting a name before the
     * end shifts the index of every later name.
     */
    String[] episodeFour = {
        "Blood", "Egg", "Electricity", "Life", "Poison", "Seeds", "Sex", "Air", "Ash", "Dust", "Energy", "Steam", "Storm", "Animal", "Bird", "Dinosaur", "Fish", "Livestock", "Lizard", "Snake", "Turtle", "Whale",
        "Arable", "Book", "Bricks", "Cement", "Ceramics", "Clothing", "Concrete", "Fabric", "Paper", "Wood", "Clay", "Earth", "Glass", "Limestone", "Manure", "Metal", "Sand", "Stone", "Coal", "Fire", "Lava", "Saltpetre", "Sulfur", "Fern", "Grass", "Reed", "Tobacco", "Tree",
        "Beer", "Bread", "Cigarette", "Dough", "Feather", "Flour", "Meat", "Milk", "Wheat", "Wool", "Alcoholic", "Assassin", "Hero", "Human", "Hunter", "Corpse", "Warrior", "Dragon", "Ghost", "Ghoul", "Golem", "Phoenix", "Thunderbird", "Treant", "Vampire", "Werewolf", "Zombie", "Bacteria",
        "Beetle", "Butterfly", "Moss", "Mushroom", "Plankton", "Scorpion", "Shells", "Weeds", "Worm", "Boiler", "Firearm", "Gunpowder", "House", "Hut", "Poisoned weapon", "Skyscraper", "Steam-engine", "Tools", "Weapon", "Boat", "Cart", "Locomotive", "Sailing ship", "Ship", "Steamship", "Team", "Wheel",
        "Spirit", "Swamp", "Vodka", "Water", "Car", "Oil", "Airplane", "Wizard", "Dolphin", "Demigod",
        "Apple", "CD", "Cellphone", "Coffee", "Computer", "Cyborg", "Flower", "Gold", "Internet", "Laser", "Lightbulb", "Nuclear bomb", "Palm", "Philosophers stone", "Plasma", "Plutonium", "Quicksilver", "Radiation", "Radiowave", "Rocket", "Satellite", "Sun", "Sunflower", "TV", "Void",
        "Alien", "Antibiotics", "Debt", "Mechanism", "Money", "Typewriter", "UFO", "Virus", "Clock", "Credit card",
        "Ant", "Cat", "Dog", "Octopus", "Rat",
        "Astronaut", "Hacker", "Journalist", "Knowledge", "Medicine", "Pirate", "Policeman", "Scientist", "Soldier", "Work",
        "Caviar", "Cheese", "Cookies", "Freezer", "Ice", "Ice cream", "Pie", "Salt", "Steak", "Sugar",
        "Commandments", "Death metal", "Fun", "Games", "Law", "Music", "Religion", "Rock-n-roll", "Sin",
        "Bank", "Sea",
        "Absinthe", "B52", "Censored", "Hangover", "Molotov cocktail", "Rum", "Russian roulette", "Tavern", "Tequila", "White russian",
    };
}
